/*
 * Runs DlvBackend against the solver executable under lib, from the repository root, and checks
 * what execute and runCqa return. Each returns a list of model objects, or null when there is no
 * model or the solver fails. The atoms helper reads one predicate's atoms from a returned model as
 * strings. The error test answers the error dialog from a second thread, which it starts before
 * execute is called.
 */
package external.backend;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DLV.n;
import DLV.q;

import java.awt.Window;
import java.io.FileWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Runs the solver stand-in lib/dlv.v / lib/dlvdb.v (clingo) and the CQA stand-in from the repository root. */
class DlvBackendTest
{
    private static List<String> atoms(q model, String predicate)
    {
        // Gathers, in cursor order, the string c().a(0) gives at each step of the cursor the model
        // returns for the predicate name.
        List<String> out = new ArrayList<String>();
        n cursor = model.a(predicate);
        while (cursor.d())
            out.add(cursor.c().a(0));
        return out;
    }

    @Test
    void twoModelsComeBackInOrder() throws Exception
    {
        List models = (List) new DlvBackend("lib/dlv.v").execute("e(1). r(X) v s(X) :- e(X).", false, false);
        assertEquals(2, models.size());
        // Each model's b() array is printed with Arrays.toString and the two are compared as a
        // set, so either model may come first.
        assertEquals(Set.of("[e, r]", "[e, s]"), Set.of(Arrays.toString(((q) models.get(0)).b()), Arrays.toString(((q) models.get(1)).b())));
    }

    @Test
    void noModelGivesNull() throws Exception
    {
        // a :- not a. has no answer set, and execute returns null rather than an empty list.
        assertNull(new DlvBackend("lib/dlv.v").execute("a :- not a.", false, false));
    }

    @Test
    void braveAndCautiousQueryAnswersDiffer() throws Exception
    {
        // The quoted constant holds a comma and must come back whole. Brave reasoning gives the
        // query atoms true in some model, "a, b" and 2; cautious gives only those true in every
        // model, "a, b", since r(2) holds in just one.
        String program = "r(\"a, b\"). r(2) v s(2). q1(X) :- r(X).\nq1(_)?\n";
        DlvBackend backend = new DlvBackend("lib/dlv.v");
        q brave = (q) ((List) backend.execute(program, true, true)).get(0);
        q cautious = (q) ((List) backend.execute(program, true, false)).get(0);
        assertEquals(List.of("\"a, b\"", "2"), atoms(brave, "query"));
        assertEquals(List.of("\"a, b\""), atoms(cautious, "query"));
    }

    @Test
    void solverErrorShowsTheErrorDialog() throws Exception
    {
        AtomicReference<Object> message = new AtomicReference<Object>();
        // Polls the event thread every 100 ms for a showing dialog whose content starts with a
        // JOptionPane, keeps its message and presses OK; it stops once a message is kept, or on
        // any exception.
        Thread closer = new Thread(() -> {
            while (message.get() == null) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                                JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                                message.set(pane.getMessage());
                                pane.setValue(JOptionPane.OK_OPTION);
                            }
                    });
                } catch (Exception e) {
                    return;
                }
            }
        });
        closer.start();
        // A syntax error yields null; the join then waits up to ten seconds for the dialog to be
        // answered before its message is checked.
        assertNull(new DlvBackend("lib/dlv.v").execute("a :- b(.", false, false));
        closer.join(10000);
        assertTrue(message.get().toString().startsWith("An error is occurred : "), message.get().toString());
        assertTrue(message.get().toString().contains("syntax error"));
    }

    /** DLV^DB: the .typ's USE block loads the table's rows; with the CQA module first and cautious reasoning. */
    @Test
    void databaseRowsBecomeFactsThroughTheCqaModule() throws Exception
    {
        // Needs a MySQL server with a test database on the local machine; the finally block drops
        // the table even when an assertion fails.
        try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost:3306/test", "root", "")) {
            c.createStatement().execute("CREATE TABLE dlvbackendtest_emp (id INT, name VARCHAR(20))");
            try {
                PreparedStatement insert = c.prepareStatement("INSERT INTO dlvbackendtest_emp VALUES (?, ?)");
                // Inserts two rows, (1, "n 1") and (2, "n 2").
                for (int i = 1; i <= 2; i++) {
                    insert.setInt(1, i);
                    insert.setString(2, "n " + i);
                    insert.executeUpdate();
                }
                try (FileWriter dl = new FileWriter("lib/temp.dl"); FileWriter typ = new FileWriter("lib/temp.typ")) {
                    dl.write("a v b.\nnamed(N) :- emp(I, N), I > 1.\n");
                    // The .typ's USE block maps the table's id and name columns to emp(INT,
                    // VARCHAR).
                    typ.write("USE dlvbackendtest_emp(id, name)\nFROM test:root:\nMAPTO emp(INT, VARCHAR).\n");
                }
                // Deleted first, so that its existence afterwards shows runCqa wrote the rewritten
                // program.
                Files.deleteIfExists(Paths.get("lib/rewrited-temp.dl"));
                List models = (List) new DlvBackend("lib/cqa/cqa.bat").runCqa("lib/temp.dl", "lib/temp.typ", true, true);
                assertTrue(Files.exists(Paths.get("lib/rewrited-temp.dl")));
                // One model whose b() array is emp and named; named holds only "n 2", the name of
                // the one row with id above 1.
                assertEquals(1, models.size());
                assertArrayEquals(new String[] { "emp", "named" }, ((q) models.get(0)).b());
                assertEquals(List.of("\"n 2\""), atoms((q) models.get(0), "named"));
            } finally {
                c.createStatement().execute("DROP TABLE dlvbackendtest_emp");
            }
        }
    }
}

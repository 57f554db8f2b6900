package app2;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ReportHolder;
import app.model.Entity;
import app.model.Item2;
import external.parsing.adapter.FileParser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import view.results.ResultsDialog;

/** Execute ▸ Run / Execute Query with the solver "DLV" (lib/dlv.v, the clingo stand-in) from the repository root. */
class EditControllerRunTest
{
    private static ReportHolder load(String program) throws Exception
    {
        File file = File.createTempFile("run", ".dl");
        try (FileWriter w = new FileWriter(file)) {
            w.write(program);
        }
        ReportHolder holder = new ReportHolder();
        holder.setAuxiliary(FileParser.parseFile(file, holder.getAuxiliary(), null));
        main.ProgramController.getInstance().setDlvPath("DLV");
        return holder;
    }

    /** Answers the next option pane with the value; completes with its message. */
    private static CompletableFuture<Object> answer(Object value)
    {
        CompletableFuture<Object> message = new CompletableFuture<Object>();
        new Thread(() -> {
            while (!message.isDone()) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(() -> {
                        for (Window w : Window.getWindows())
                            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                                JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                                // The pane resets its value when its componentShown event is handled; a pane
                                // shown off the event thread posts that event under the tree lock after it
                                // shows, so the answer goes in after it.
                                synchronized (w.getTreeLock()) {
                                }
                                SwingUtilities.invokeLater(() -> pane.setValue(value));
                                message.complete(pane.getMessage());
                            }
                    });
                } catch (Exception e) {
                    message.completeExceptionally(e);
                }
            }
        }).start();
        return message;
    }

    private static <T> T find(Container c, Class<T> type)
    {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                return type.cast(child);
            if (child instanceof Container && find((Container) child, type) != null)
                return find((Container) child, type);
        }
        return null;
    }

    private static ResultsDialog results()
    {
        for (Window window : Window.getWindows())
            if (window instanceof ResultsDialog && window.isShowing())
                return (ResultsDialog) window;
        return null;
    }

    /** Both models in the tree; a predicate's tuples in the table, headed by the predicate's attribute names. */
    @Test
    void runShowsEveryModelInTheResultsTree() throws Exception
    {
        ReportHolder holder = load("e(1).\nr(X) v s(X) :- e(X).\n");
        new EditController().executeQuery(holder, "Program", null);

        ResultsDialog dialog = results();
        JTree tree = find(dialog, JTree.class);
        TreeModel model = tree.getModel();
        List<String> shown = new ArrayList<String>();
        for (int m = 0; m < model.getChildCount(model.getRoot()); m++) {
            Object node = model.getChild(model.getRoot(), m);
            String line = "";
            for (int p = 0; p < model.getChildCount(node); p++)
                line += model.getChild(node, p) + " ";
            shown.add(line.trim());
        }
        shown.sort(null);
        assertEquals(List.of("e r", "e s"), shown);

        Object first = model.getChild(model.getRoot(), 0);
        SwingUtilities.invokeAndWait(() -> tree.setSelectionPath(new TreePath(new Object[] { model.getRoot(), first, model.getChild(first, 0) })));
        JTable table = find(dialog, JTable.class);
        assertEquals(1, table.getRowCount());
        assertEquals("1", table.getValueAt(0, 0));
        assertEquals(((Item2) holder.getSheet().findGrid("e").getItems().get(0)).getName(), table.getColumnModel().getColumn(0).getHeaderValue());
        // a node deselected leaves no lead path, and the dialog goes on
        SwingUtilities.invokeAndWait(tree::clearSelection);
        dialog.dispose();
    }

    @Test
    void noModelShowsTheMessage() throws Exception
    {
        CompletableFuture<Object> message = answer(JOptionPane.OK_OPTION);
        new EditController().executeQuery(load("a :- not a.\n"), "Program", null);
        assertEquals("There are no model for this Program.", message.get());
        // The answered message returns, and its results dialog hides, before this ends.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Yes = brave, No = cautious: r(1) holds in one of the two models. */
    @Test
    void queryRunsBraveOrCautious() throws Exception
    {
        ReportHolder holder = load("e(1).\nr(X) v s(X) :- e(X).\nr(X)?\n");
        Entity query = (Entity) holder.getSheet().getSubgroups().get(0);
        List<String> answers = new ArrayList<String>();
        for (int option : new int[] { JOptionPane.YES_OPTION, JOptionPane.NO_OPTION }) {
            answer(option);
            new EditController().executeQuery(holder, "Query", query);
            ResultsDialog dialog = results();
            TreeModel model = find(dialog, JTree.class).getModel();
            Object first = model.getChild(model.getRoot(), 0);
            answers.add(model.getChildCount(first) == 0 ? "" : model.getChild(first, 0).toString());
            dialog.dispose();
        }
        assertEquals(List.of("query", ""), answers);
    }
}

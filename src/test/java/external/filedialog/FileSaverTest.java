/*
 * Saves a DB-mode program with FileSaver and loads the saved .dl and .typ back the way the file
 * loader does. It then saves again and checks the round trip. The second save may differ from the
 * first only by the statements it adds. The added helper compares the two saves statement by
 * statement after erasing wildcard numbers.
 */
package external.filedialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ReportHolder;
import app.model.Item2;
import app.model.SimpleEntity;
import db.profile.OdbcProfile;
import external.parsing.adapter.FileParser;
import external.parsing.typParsing.typParser.TypParser;
import external.schema.Diff;
import it.cynotro.mat.wrapper.util.ProfileRegistryReader;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileSaverTest
{
    @Test
    void savedProgramLoadsBackAsTheSameProgram(@TempDir Path dir) throws Exception
    {
        // DB mode: a current ODBC source and one imported table that a rule reads
        ReportHolder holder = new ReportHolder();
        OdbcProfile source = new OdbcProfile();
        source.setName("test");
        source.setOdbcSource("test");
        source.setUsername("root");
        source.setPassword("pw");
        source.setCatalog("MYSQL");
        SimpleEntity table = new SimpleEntity("emp");
        table.addItem(new Item2(table, "id", "INT"));
        table.addItem(new Item2(table, "name", "VARCHAR"));
        source.addEntry(table);
        holder.getAuxiliary().setCurrent(source);
        holder.getAuxiliary().addProfile(source);
        holder.getAuxiliary().addProfileName("r");
        File program = dir.resolve("program.dl").toFile();
        Files.writeString(program.toPath(), "p(1). p(2). q(1,1).\nr(X) :- p(X), not q(X,X).\n"
                + "s(X,N) :- emp(X,N), p(X).\n:- r(X), q(X,X).\n:~ r(X). [1:2]\n"
                + "c(N) :- #count{X : p(X)} = N.\nr(X)?\n");
        // The Diff makes the parser resolve emp in the body to the imported table.
        holder.setAuxiliary(FileParser.parseFile(program, holder.getAuxiliary(), new Diff()));

        String first = dir.resolve("first").toString();
        // Base path and filter are set statically, so they must be set before each FileSaver is
        // constructed; constructing it writes first.dl and first.typ.
        FileSaver.setBasePath(first);
        FileSaver.setCurrentFilter(FileSaver.getCombinedFilter());
        new FileSaver(holder, true);

        // loaded the way FileLoader does it: the .typ first, then the .dl with its diff
        ReportHolder loaded = new ReportHolder();
        // The .typ is parsed first because its Diff supplies both the profile registry and the
        // context for parsing the .dl.
        Diff diff = new TypParser(new FileInputStream(first + ".typ")).parse();
        loaded.setProfileRegistry(ProfileRegistryReader.read(diff));
        loaded.setAuxiliary(FileParser.parseFile(new File(first + ".dl"), loaded.getAuxiliary(), diff));
        String second = dir.resolve("second").toString();
        FileSaver.setBasePath(second);
        new FileSaver(loaded, true);

        String dl = Files.readString(Path.of(first + ".dl"));
        // The first save already holds the query in its rewritten form, q1 :- r(Y3). followed by
        // q1?
        assertTrue(dl.contains("s(X1, X2) :- emp(X1, X2), p(X1).\n") && dl.contains("q1 :- r(Y3).\nq1?\n"), dl);
        // the query comes back as the rule q1 plus a query on q1: that is all the second save adds
        assertEquals(List.of("q1 :- q1."), added(dl, Files.readString(Path.of(second + ".dl")), "\n"));
        assertEquals(List.of("CREATE q1\nMAPTO q1."), added(Files.readString(Path.of(first + ".typ")),
                Files.readString(Path.of(second + ".typ")), "\n\n"));
    }

    private static List<String> added(String first, String second, String separator)
    {
        // wildcards are numbered in output order, which the reload changes
        List<String> statements = new ArrayList<>(Arrays.asList(second.replaceAll("Y\\d+", "Y").split(separator)));
        List<String> before = Arrays.asList(first.replaceAll("Y\\d+", "Y").split(separator));
        assertTrue(statements.containsAll(before), second);
        statements.removeAll(before);
        return statements;
    }
}

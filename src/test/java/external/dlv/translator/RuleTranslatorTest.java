/*
 * Parses Datalog text with FileParser into a ReportHolder and checks the text RuleTranslator
 * produces through RuleUtils, and in one case the .typ text DlvExporter writes. Variables come
 * back renumbered as X1, X2 and unbound ones as Y1, Y2, so each expected string spells the renamed
 * form.
 */
package external.dlv.translator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.ReportHolder;
import app.analysis.RuleUtils;
import app.model.Entity;
import app.model.Item2;
import app.model.SimpleEntity;
import db.profile.OdbcProfile;
import db.typemap.SqlTranslator;
import external.export.translator.DlvExporter;
import external.parsing.adapter.FileParser;
import external.schema.Diff;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class RuleTranslatorTest
{
    static ReportHolder load(String program, OdbcProfile... sources) throws Exception
    {
        // Written to a temp file because parseFile reads from a File; the file is deleted when the
        // JVM exits.
        File file = File.createTempFile("program", ".dl");
        file.deleteOnExit();
        Files.writeString(file.toPath(), program);
        ReportHolder holder = new ReportHolder();
        for (OdbcProfile source : sources)
            holder.getAuxiliary().addProfile(source);
        // with sources, the DB-mode parser (as after a .typ) takes their tables for body atoms
        holder.setAuxiliary(FileParser.parseFile(file, holder.getAuxiliary(), sources.length == 0 ? null : new Diff()));
        return holder;
    }

    static String translate(ReportHolder holder)
    {
        // applyRules must run before getEngineResult holds the translated program.
        RuleUtils utils = new RuleUtils(new RuleTranslator(holder), holder.getSheet(), false);
        utils.applyRules();
        return utils.getEngineResult().toString();
    }

    @Test
    void programAndTypeTextForTheSolver() throws Exception
    {
        ReportHolder holder = load("p(1). p(2).\nr(X) :- p(X).\nr(X)?\n");
        // the query asks for one attribute, bound to the body's variable
        Entity query = (Entity) holder.getSheet().getSubgroups().get(0);
        // Binding the query's new attribute to the first attribute of its body atom r turns the
        // query into a rule q1 over r plus a query on q1 with a wildcard.
        Item2 asked = new Item2(query);
        query.addItem(asked);
        query.getGraph().mergeGroups(asked, query.getChildList().get(0).getItems().get(0));
        assertEquals("p(1).\np(2).\nr(X1) :- p(X1).\nq1(X1) :- r(X1).\nq1(Y1)?\n", translate(holder));

        OdbcProfile source = new OdbcProfile();
        source.setName("test");
        source.setOdbcSource("test");
        source.setUsername("root");
        source.setPassword("pw");
        source.setCatalog("MYSQL");
        SimpleEntity table = new SimpleEntity("emp");
        Item2 column = new Item2(table, "id", "INT");
        // The id column also carries an override type resolved from a MySQL INT of size 10.
        column.setOverrideValue(new SqlTranslator().resolveType("MySQL", "INT", 10, 0));
        table.addItem(column);
        source.addEntry(table);
        ReportHolder facts = load("p(1).\n");
        facts.getAuxiliary().setCurrent(source);
        // With the source current and registered, the output starts with a USEDB line naming the
        // catalog and a USE block for emp; p, defined only by a fact, gets a CREATE block mapping
        // its attribute a1 to CONSTANT.
        facts.getAuxiliary().addProfile(source);
        DlvExporter exporter = new DlvExporter();
        exporter.export(facts);
        assertEquals("USEDB test:root:pw LIKE MYSQL.\n\nUSE emp(id)\nFROM test:root:pw\nMAPTO emp(INT).\n\n"
                + "CREATE p(a1)\nMAPTO p(CONSTANT).\n\n", exporter.getValue());
    }

    @Test
    void disjunctiveFactAddsNoFactOfItsTerms() throws Exception
    {
        // r(2) v s(2) stays one disjunctive fact, and no separate r(2) or s(2) fact is emitted.
        assertEquals("r(1).\nr(2) v s(2).\n", translate(load("r(1). r(2) v s(2).\n")));
    }

    @Test
    void comparisonOnAnImportedTableStays() throws Exception
    {
        OdbcProfile source = new OdbcProfile();
        SimpleEntity table = new SimpleEntity("emp");
        table.addItem(new Item2(table));
        table.addItem(new Item2(table));
        source.addEntry(table);
        // emp comes from the source, and the comparison X > 1 on its column stays in the
        // translated body.
        assertEquals("big(X1, X2) :- emp(X1, X2), X1 > 1.\n",
                translate(load("big(X,N) :- emp(X,N), X > 1.\n", source)));
    }

    @Test
    void negatedLiteralKeepsNot() throws Exception
    {
        assertEquals("p(1).\nq(1, 1).\nr(X1) :- p(X1), not q(X1, X1).\n",
                translate(load("p(1). q(1,1).\nr(X) :- p(X), not q(X,X).\n")));
    }

    @Test
    void aggregateGuardsBecomeInclusiveBounds() throws Exception
    {
        // Strict integer guards become inclusive by moving one step in, so 2 < sum < 5 becomes 3
        // <= sum <= 4; a right-hand = N moves to the left as X1 = #count.
        assertEquals("p(1).\nd :- 3 <= #sum{Y1 : p(Y1)} <= 4.\nc(X1) :- X1 = #count{Y2 : p(Y2)}.\n",
                translate(load("p(1).\nd :- 2 < #sum{X : p(X)} < 5.\nc(N) :- #count{X : p(X)} = N.\n")));
    }

    /** The aggregate's predicate appears nowhere else, so loading makes it with the aggregate's terms. */
    @Test
    void aggregateOverAPredicateDefinedNowhereElse() throws Exception
    {
        assertEquals("c(X1) :- X1 = #count{Y1 : p(Y1)}.\n", translate(load("c(N) :- #count{X : p(X)} = N.\n")));
    }

    @Test
    void weakConstraintKeepsWeightAndLevel() throws Exception
    {
        // The weight X and level 2 keep their places after the weak constraint, with X renamed X1.
        assertEquals("p(1).\n:~ p(X1). [X1:2]\n",
                translate(load("p(1).\n:~ p(X). [X:2]\n")));
    }
}

package it.cynotro.mat.dlv.comment;

import java.util.ArrayList;

/**
 * The lines between the comment markers of a DLV file.
 */
public final class CommentSection {

    private ArrayList lines = new ArrayList();

    public final void addLine(String line) {
        lines.add(line);
    }
}

package it.cynotro.mat.dlv.model;

/**
 * Represent a comment.
 */
public final class Comment implements Statement {

    /**
     * The comment.
     */
    private String text = "%";

    /**
     * Create a Comment object.
     */
    public Comment() {
    }

    /**
     * Create a Comment object with the comment passed as argument.
     * 
     * @param comment
     *            the comment.
     */
    public Comment(String comment) {
        this.text = comment;
    }

    /**
     * Return the comment without its leading character.
     * 
     * @return Return the comment without its leading character.
     */
    public final String name() {
        // Drops the leading comment character. The text must have at least one character, since
        // substring(1) throws otherwise.
        return text.substring(1);
    }

    /**
     * Return the comment.
     * 
     * @return Return the comment.
     */
    @Override
    public final String toString() {
        return text;
    }

    /**
     * Check whereas two comment are equals.
     * 
     * @return Return true if the two comment are equals, false otherwise.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Comment))
            return false;
        Comment a = (Comment) obj;
        // Only the text after the first character is compared, so two comments differing only in
        // their marker are equal.
        return name().equals(a.name());
    }

}

/*
 * Adds nothing to the base, and its implicit constructor leaves the item list null.
 */
package app.model2;

public final class ItemEdit extends EditBase
{
}

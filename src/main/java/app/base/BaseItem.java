package app.base;

/**
 * Common base of the payment list items (Detail, Summary).
 */
public class BaseItem {
}

/*
 * An empty class that declares a type and has no fields or methods.
 */
package app.style;

public class StyleAttrs {
}

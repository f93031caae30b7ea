/*
 * Declares a public class with no fields, methods or explicit constructor.
 */
package torvavo.learntheworldlite.app;

public class buyerclass {
}

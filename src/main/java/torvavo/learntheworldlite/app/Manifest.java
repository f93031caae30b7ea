package torvavo.learntheworldlite.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * The name is spelled MAPS_RECIEVE, and code that uses this permission must match that exact
     * string.
     */
    public static final String MAPS_RECIEVE = "torvavo.learntheworldlite.app.permission.MAPS_RECIEVE";
  }
}

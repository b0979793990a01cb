package pe.calrabex.gasolima;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}

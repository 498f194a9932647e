package ch.papers.policeLight;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

package veldetra.manageHomeFree;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}

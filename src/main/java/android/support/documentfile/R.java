package android.support.documentfile;

public final class R {
    public static final class styleable {}
}

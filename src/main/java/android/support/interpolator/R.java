package android.support.interpolator;

public final class R {
    public static final class styleable {}
}

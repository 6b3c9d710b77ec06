// Stand-in for the support library's RequiresApi.
package android.support.annotation;

/**
 * This has only api(), without a default. The support library's also has value().
 */
public @interface RequiresApi {
    int api();
}

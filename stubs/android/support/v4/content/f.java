/* Stand-in for a shrunk support-library class that no registry serves; it is only a field's type. */
package android.support.v4.content;

public final class f {
}

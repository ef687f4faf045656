package androidx.databinding;

/**
 * The data-binding compiler generates this per app with a getter for each instance binding
 * adapter; the app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}

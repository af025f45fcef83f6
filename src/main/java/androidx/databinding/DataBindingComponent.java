package androidx.databinding;

/**
 * The data-binding component interface that the databinding compiler generates; the app binds
 * no adapters through it, so it is empty.
 */
public interface DataBindingComponent {
}

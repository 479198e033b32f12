// Stand-in for the androidx.databinding runtime (not served by any registry): the component
// handed to generated bindings. This app declares no binding adapters, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}

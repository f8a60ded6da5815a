// Stands for the component interface the data-binding compiler generates; the app's layouts use no binding adapters, so it is empty.
package android.databinding;

public interface DataBindingComponent {
}

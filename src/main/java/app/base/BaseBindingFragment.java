/*
 * Fragment base whose root view comes from the subclass's inflateBinding, keeping the binding from
 * view creation until the view is destroyed. The field is typed by VB, so subclasses read their views on it directly.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseBindingFragment<VB extends androidx.viewbinding.ViewBinding> extends Fragment {

    public VB binding;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        context.getApplicationContext();
    }

    @Override
    public final View onCreateView(
            LayoutInflater layoutInflater,
            ViewGroup parent,
            Bundle savedInstanceState) {
        return (binding = (VB) inflateBinding(layoutInflater, parent)).getRoot();
    }

    public abstract androidx.viewbinding.ViewBinding inflateBinding(final LayoutInflater layoutInflater, final ViewGroup viewGroup);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The binding is cleared when the view is destroyed, and again here on detach.
        binding = null;
    }
}

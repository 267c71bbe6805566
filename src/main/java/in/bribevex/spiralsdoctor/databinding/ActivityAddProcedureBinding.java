/*
 * Abstract typed holder for the views of the activity_add_procedure layout, built on the
 * data-binding ViewDataBinding base. Callers get an instance from one of the static inflate
 * overloads, which create the layout, or from bind, which wraps a view that was already inflated.
 * Every route ends in a ViewDataBinding helper given this layout id. The concrete subclass then
 * fills the public view fields once, through the protected constructor.
 */
package in.bribevex.spiralsdoctor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import in.bribevex.spiralsdoctor.R;

public abstract class ActivityAddProcedureBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUpdateClinic;

  @NonNull
  public final EditText inputCost;

  @NonNull
  public final EditText inputPostInstruction;

  @NonNull
  public final EditText inputPreInstruction;

  @NonNull
  public final EditText inputProcedure;

  @NonNull
  public final LinearLayout linMain;

  @NonNull
  public final Spinner spinHours;

  @NonNull
  public final Spinner spinMin;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * The third argument is the number of observable fields the binding watches. The view arguments
   * arrive in a fixed order that subclasses must match when passing their looked-up views.
   */
  protected ActivityAddProcedureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUpdateClinic, EditText inputCost, EditText inputPostInstruction,
      EditText inputPreInstruction, EditText inputProcedure, LinearLayout linMain,
      Spinner spinHours, Spinner spinMin, Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpdateClinic = btnUpdateClinic;
    this.inputCost = inputCost;
    this.inputPostInstruction = inputPostInstruction;
    this.inputPreInstruction = inputPreInstruction;
    this.inputProcedure = inputProcedure;
    this.linMain = linMain;
    this.spinHours = spinHours;
    this.spinMin = spinMin;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static ActivityAddProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload, passing the app-wide default component held by
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAddProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // This follows LayoutInflater rules. When attachToRoot is true the inflated layout is added to
    // root. When it is false, root, if present, only supplies layout parameters.
    return ViewDataBinding.<ActivityAddProcedureBinding>inflateInternal(inflater, R.layout.activity_add_procedure, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAddProcedureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityAddProcedureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and leaves the view unattached, so the caller adds binding.getRoot()
    // to the screen itself.
    return ViewDataBinding.<ActivityAddProcedureBinding>inflateInternal(inflater, R.layout.activity_add_procedure, null, false, component);
  }

  public static ActivityAddProcedureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static ActivityAddProcedureBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding mapper which binding class to create for the view, and the
    // result is cast to this type.
    return (ActivityAddProcedureBinding)bind(component, view, R.layout.activity_add_procedure);
  }
}

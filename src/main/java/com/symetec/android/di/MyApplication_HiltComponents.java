/*
 * Declares the Dagger component tree: a root SingletonC and six nested subcomponents, each with an
 * empty Builder. Parent-child links come only from the builder modules at the bottom. SingletonC
 * installs those for ActivityRetainedC and ServiceC, ActivityRetainedC those for ActivityC and
 * ViewModelC, ActivityC those for FragmentC and ViewC, and FragmentC the one for
 * ViewWithFragmentC. Each component extends the injector interfaces of the classes it fills, so a
 * new injectable activity or fragment needs its injector interface listed on the matching
 * component. Scope annotations tie scoped bindings to the lifetime of one instance of the
 * component that carries them.
 */
package com.symetec.android.di;

import com.symetec.android.activity.activity_about.AboutActivity_GeneratedInjector;
import com.symetec.android.activity.activity_camera.CameraActivity_GeneratedInjector;
import com.symetec.android.activity.activity_deep_link.DeepLinkHandleActivity_GeneratedInjector;
import com.symetec.android.activity.activity_login.LoginActivity_GeneratedInjector;
import com.symetec.android.activity.activity_main.MainActivity_GeneratedInjector;
import com.symetec.android.activity.activity_report.ReportActivity_GeneratedInjector;
import com.symetec.android.activity.activity_report.ReportViewModel_HiltModules;
import com.symetec.android.activity.activity_setting.SettingsActivity_GeneratedInjector;
import com.symetec.android.activity.activity_view_image.ViewImageActivity_GeneratedInjector;
import com.symetec.android.base.base_activity.BaseActivity_GeneratedInjector;
import com.symetec.android.base.base_activity.BaseNavigationActivity_GeneratedInjector;
import com.symetec.android.di.module.DBModule;
import com.symetec.android.di.module.ServiceModule;
import com.symetec.android.fragment.fragment_feed_event.FeedEventFragment_GeneratedInjector;
import com.symetec.android.fragment.fragment_home.HomeFragmentViewModel_HiltModules;
import com.symetec.android.fragment.fragment_home.HomeFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class MyApplication_HiltComponents {
  /**
   * The outer class only groups nested types; the private constructor keeps it from ever being
   * instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  /**
   * Leaf of the tree, created under FragmentC through ViewWithFragmentCBuilderModule. It installs
   * no modules of its own, so it sees only bindings inherited from FragmentC and its ancestors.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Declared empty; its methods come from the Hilt builder interface it extends, and
     * ViewWithFragmentCBuilderModule binds it to that interface.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Created under ActivityC, so fragment bindings can use activity-scoped ones but not the
   * reverse. It injects FeedEventFragment and HomeFragment. Its ViewWithFragment entry point hands
   * out the builder that ViewWithFragmentCBuilderModule binds, so that module and the entry point
   * must stay together or the graph has a missing binding.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  @FragmentScoped
  public static abstract class FragmentC implements FeedEventFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Sibling of FragmentC under ActivityC, for views not tied to a fragment. Like ViewWithFragmentC
   * it installs no modules and relies on inherited bindings.
   */
  @Subcomponent
  @ViewScoped
  public static abstract class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Created under ActivityRetainedC, beside ActivityC rather than below it, so view-model bindings
   * cannot reach activity- or fragment-scoped ones. Each listed view model has its BindsModule
   * here and its KeyModule in ActivityRetainedC; adding a view model needs both entries.
   * HiltViewModelFactory reads what this component can build through the factories entry point.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeFragmentViewModel_HiltModules.BindsModule.class,
          ReportViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          AppModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  @ActivityScoped
  public static abstract class ActivityC implements AboutActivity_GeneratedInjector,
      CameraActivity_GeneratedInjector, DeepLinkHandleActivity_GeneratedInjector,
      LoginActivity_GeneratedInjector, MainActivity_GeneratedInjector,
      ReportActivity_GeneratedInjector, SettingsActivity_GeneratedInjector,
      ViewImageActivity_GeneratedInjector, BaseActivity_GeneratedInjector,
      BaseNavigationActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeFragmentViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ReportViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC for services. It lists no service injector interfaces and installs no
   * modules, so it offers only what it inherits from the root.
   */
  @Subcomponent
  @ServiceScoped
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          com.symetec.android.di.module.AppModule.class,
          ApplicationContextModule.class,
          DBModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ServiceModule.class
      }
  )
  @Singleton
  public static abstract class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
  }

  /**
   * Each module below declares one subcomponent and binds that subcomponent's concrete Builder to
   * Hilt's generic builder type, so a request for the generic type receives the concrete one. The
   * component that installs the module becomes the subcomponent's parent.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Installed on ActivityC, which makes FragmentC its child.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Also installed on ActivityC, so FragmentC and ViewC are siblings.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * Installed on ActivityRetainedC, so ViewModelC is a sibling of ActivityC rather than its
     * child.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * Installed on ActivityRetainedC and backs the ActivityComponentBuilderEntryPoint that
     * component implements.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Installed on SingletonC; it is the only link from the root to the activity side of the tree.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * Installed on SingletonC and backs its ServiceComponentBuilderEntryPoint.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}

/*
 * Installs RxJava's default single, computation, io and new-thread schedulers through
 * RxJavaPlugins when this class is first initialized. Each scheduler sits in its own holder class,
 * so it is built only when its provider's call first reads it, and every later call returns that
 * same instance. The new-thread result is kept in registeredProvider; the other three results are
 * discarded.
 */
package core.registry;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

public final class ModuleRegistry {
  public static final class SecondInstanceHolder {
    public static final Scheduler instance = new ComputationScheduler();
  }

  public static final class ThirdInstanceHolder {
    public static final Scheduler instance = new IoScheduler();
  }

  public static final class RegisteredInstanceHolder {
    public static final Scheduler instance = new NewThreadScheduler();
  }

  public static final class SecondInstanceProvider implements Callable {
    @Override
    public Object call() throws Exception {
      return SecondInstanceHolder.instance;
    }
  }

  public static final class FirstInstanceProvider implements Callable {
    @Override
    public Object call() throws Exception {
      return FirstInstanceHolder.instance;
    }
  }

  public static final class ThirdInstanceProvider implements Callable {
    @Override
    public Object call() throws Exception {
      return ThirdInstanceHolder.instance;
    }
  }

  public static final class RegisteredInstanceProvider implements Callable {
    @Override
    public Object call() throws Exception {
      return RegisteredInstanceHolder.instance;
    }
  }

  public static final class FirstInstanceHolder {
    public static final Scheduler instance = new SingleScheduler();
  }

  public static final Scheduler registeredProvider;

  static {
    // Each init call hands the provider to any init handler set in RxJavaPlugins, or otherwise
    // calls it directly, and returns the resulting Scheduler; a null result throws.
    RxJavaPlugins.initSingleScheduler(new FirstInstanceProvider());
    RxJavaPlugins.initComputationScheduler(new SecondInstanceProvider());
    RxJavaPlugins.initIoScheduler(new ThirdInstanceProvider());

    // Reads the shared instance so its class gets initialized here.
    TrampolineScheduler shared = TrampolineScheduler.instance();
    // instance() returns one shared object, so both reads yield the same scheduler.
    TrampolineScheduler sharedAgain = TrampolineScheduler.instance();

    // Must be assigned here because the field is static final; the value comes from
    // RegisteredInstanceProvider unless an init handler substitutes another.
    registeredProvider = RxJavaPlugins.initNewThreadScheduler(new RegisteredInstanceProvider());
  }
}

package core.registry;

import java.util.concurrent.Callable;

import sp.j_2;

public final class ModuleRegistry {
  /**
   * Each holder builds its instance only when the holder class is first used, so nothing is
   * created until a provider's call runs.
   */
  public static final class SecondInstanceHolder {
    public static final j_2 instance = new fq.b();
  }

  public static final class ThirdInstanceHolder {
    public static final j_2 instance = new fq.c();
  }

  public static final class RegisteredInstanceHolder {
    public static final j_2 instance = new fq.d_2();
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
    public static final j_2 instance = new fq.g_2();
  }

  public static final j_2 registeredProvider;

  static {
    // Registers providers rather than instances, which keeps construction lazy until each one is
    // called.
    jq.a_2.a(new FirstInstanceProvider());
    jq.a_2.a(new SecondInstanceProvider());
    jq.a_2.a(new ThirdInstanceProvider());

    // Reads the shared instance so its class gets initialized here.
    fq.h_2 shared = fq.h_2.a;
    fq.h_2 sharedAgain = fq.h_2.a;

    // Registered after the other three and after the shared read; only this registration's result
    // is kept.
    registeredProvider = jq.a_2.a(new RegisteredInstanceProvider());
  }
}

package oracle.oc4j.hooks;

import com.evermind.server.Application;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The points in an application's life cycle at which the server calls what it registered there.
 */
public enum ApplicationProtocol
{
  PRE_UNDEPLOY_APPLICATION,
  POST_UNDEPLOY_APPLICATION;

  private final List<Consumer<Application>> hooks_ = new CopyOnWriteArrayList<>();

  public void register(Consumer<Application> hook)
  {
    hooks_.add(hook);
  }

  /**
   * Calls each registered hook with the application, in the order they were registered.
   */
  public void fire(Application application)
  {
    for (Consumer<Application> hook : hooks_) {
      hook.accept(application);
    }
  }
}

package oracle.oc4j.admin.internal;

import java.text.MessageFormat;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.atomic.AtomicLong;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.util.DataSink;

/**
 * Runs a deploy or a redeploy of an uploaded archive: the subclass deploys it, and a failed
 * deploy is undone. Listeners added before execute receive its notifications.
 */
public abstract class DeployerBase extends NotificationBroadcasterSupport
{
  private static final AtomicLong sequence_ = new AtomicLong();

  protected DataSink _sink;
  protected String _deploymentName;
  private Map _extraParams;

  public DeployerBase(DataSink sink, String deploymentName, Map extraParams)
  {
    _sink = sink;
    _deploymentName = deploymentName;
    _extraParams = extraParams;
  }

  /**
   * Deploys, or redeploys when isReDeploy is true, and returns whether a restart is needed.
   */
  public boolean execute(boolean isReDeploy)
    throws DeployerException
  {
    try {
      return doDeploy(isReDeploy);
    } catch (DeployerException | RuntimeException e) {
      undo();
      throw e;
    } finally {
      clean();
    }
  }

  protected abstract boolean doDeploy(boolean isReDeploy) throws DeployerException;

  protected abstract void undo();

  protected abstract Object getNotificationSource();

  protected abstract ObjectName getTargetObjectName();

  protected abstract boolean isRar();

  protected void clean()
  {
    _sink = null;
  }

  protected String getParam(String name)
  {
    return _extraParams == null ? null : (String) _extraParams.get(name);
  }

  protected void sendNotification(String key)
  {
    sendNotification(key, new String[0]);
  }

  protected void sendNotification(String key, String[] fillInStrings)
  {
    sendNotification(createNotification(key, getNotificationSource(), fillInStrings));
  }

  /**
   * The notification of type key, whose message is the key's text with the fill-ins put in.
   */
  static Notification createNotification(String key, Object source, String[] fillInStrings)
  {
    String text = ResourceBundle.getBundle("oracle.oc4j.admin.internal.Notifications").getString(key);
    return new Notification(key, source, sequence_.incrementAndGet(),
                            MessageFormat.format(text, (Object[]) fillInStrings));
  }
}

package oracle.oc4j.admin.internal;

import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

/**
 * Runs an undeploy. Listeners added before execute receive its notifications, unless it runs as
 * the silent rollback of a failed deploy.
 */
public abstract class UnDeployerBase extends NotificationBroadcasterSupport
{
  protected String _deploymentName;
  private boolean _silent = false;

  public UnDeployerBase(String deploymentName)
  {
    _deploymentName = deploymentName;
  }

  public boolean execute()
    throws DeployerException
  {
    return execute(false);
  }

  /**
   * Undeploys, sending no notifications when silent is true.
   */
  public boolean execute(boolean silent)
    throws DeployerException
  {
    _silent = silent;
    return doUndeploy();
  }

  protected abstract boolean doUndeploy() throws DeployerException;

  protected abstract Object getNotificationSource();

  protected abstract ObjectName getTargetObjectName();

  protected abstract boolean isRar();

  protected void sendNotification(String key, String[] fillInStrings)
  {
    if (!_silent) {
      sendNotification(DeployerBase.createNotification(key, getNotificationSource(), fillInStrings));
    }
  }
}

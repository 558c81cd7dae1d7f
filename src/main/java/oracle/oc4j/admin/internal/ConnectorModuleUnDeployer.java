/*
 * Undeploys a standalone connector while holding the server-wide deployment mutex, so it cannot
 * interleave with another deploy or undeploy. It looks the name up in the default application's
 * EnterpriseArchive. It then removes the running connector and the archive entry and rewrites the
 * stored connector list. Only after that does it delete the connector directory.
 */
package oracle.oc4j.admin.internal;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;
import com.evermind.server.administration.DefaultApplicationServerAdministrator;
import com.evermind.server.deployment.EnterpriseArchive;
import com.evermind.util.OC4JRuntimeProperties;

import java.io.File;

import javax.management.ObjectName;

import oracle.oc4j.util.FileUtils;

/**
 * Undeploys a standalone connector from the server's default application, then deletes its
 * directory unless the server is set to keep deployed files.
 */
public class ConnectorModuleUnDeployer extends UnDeployerBase
{
  public ConnectorModuleUnDeployer(String deploymentName)
  {
    super(deploymentName);
  }

  protected boolean doUndeploy()
    throws DeployerException
  {
    // The whole lookup-remove-store sequence runs under this one lock, which the deploy side is
    // expected to share.
    synchronized (DefaultApplicationServerAdministrator.iASDeploymentTransactionMutex_)
    {
      try {
        Application application = ApplicationServer.getInstance().getDefaultApplication();
        EnterpriseArchive archive = (EnterpriseArchive) application.getConfig();
        // An unknown name is not an error: it sends a warning, which is suppressed when silent,
        // and returns false without touching the archive or disk.
        if (archive.getConnectorModuleByName(_deploymentName) == null) {
          sendNotification("WARNING_CONNECTOR_DOESNOT_EXIST_FOR_UNDEPLOY",
                           new String[] { _deploymentName });
          return false;
        }

        application.removeConnector(_deploymentName);
        archive.removeConnectorModule(_deploymentName);
        // Persists the archive's remaining names, so the removed name also disappears from the
        // stored connectors file.
        archive.storeConnectors();

        if (!OC4JRuntimeProperties.getKeepDeployedFiles()) {
          FileUtils.recursiveRemove(
            new File(ApplicationServer.getInstance().getConfig().getConnectorDirectory(),
                     _deploymentName));
        }
      } catch (Exception e) {
        // Any failure, such as an IOException from storeConnectors, is wrapped here. Steps already
        // done before it are not reverted.
        throw new DeployerException("unable to undeploy connector " + _deploymentName, e);
      }
    }
    // As for applications, every path that returns reports false.
    return false;
  }

  protected Object getNotificationSource()
  {
    return "Connector Module UnDeployer";
  }

  /**
   * The connector's, as its deployer names it.
   */
  protected ObjectName getTargetObjectName()
  {
    // Builds a deployer with no sink and no parameters only to take its ObjectName, so both sides
    // name the connector the same way.
    return new ConnectorModuleDeployer(null, _deploymentName, null).getTargetObjectName();
  }

  protected boolean isRar()
  {
    return true;
  }
}

/*
 * Undeploys a named application from the server. It rejects reserved names, takes the shared
 * deployment mutex, looks the application up, fires the pre-undeploy hook, undeploys child
 * applications through fresh instances of this class, then uninstalls the application. A finally
 * block then closes the parent's logger, deletes the deployed files and fires the post-undeploy
 * hook. The two flags let a redeploy leave children in place and let child undeployers skip the
 * hooks. Failures surface as DeployerException, while child and file-removal failures are only
 * logged.
 */
package oracle.oc4j.admin.internal;

import com.evermind.server.Application;
import com.evermind.server.ApplicationConfig;
import com.evermind.server.ApplicationServer;
import com.evermind.server.administration.DefaultApplicationServerAdministrator;
import com.evermind.server.deployment.EnterpriseArchive;
import com.evermind.util.OC4JRuntimeProperties;

import java.io.File;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.hooks.ApplicationProtocol;
import oracle.oc4j.util.FileUtils;

public class ApplicationUnDeployer extends UnDeployerBase
{
  private static Logger logger_ = TraceLogger.getLogger(ApplicationUnDeployer.class);

  /**
   * Passed to uninstall; nothing in this class changes it from false.
   */
  private boolean _keepWebBindings = false;
  /**
   * Set by the two-argument constructor; when true, child applications are not undeployed.
   */
  private boolean isFromDeployRedeploy = false;
  /**
   * Cleared on the undeployers created for child applications, so the pre- and post-undeploy hooks
   * fire only for the application the caller named.
   */
  private boolean fireUndeployApplicationHooks = true;

  public ApplicationUnDeployer(String deploymentName)
  {
    super(deploymentName);
  }

  public ApplicationUnDeployer(String deploymentName, boolean isRedeploying)
  {
    this(deploymentName);
    this.isFromDeployRedeploy = isRedeploying;
  }

  protected boolean doUndeploy()
    throws DeployerException
  {
    // Reserved names are rejected before the mutex is taken, so no lock or lookup happens for
    // them.
    if ((_deploymentName.equals("default")) ||
      (_deploymentName.equals("system")))
    {
      throw new DeployerException("\"default\" and \"system\" are reserved application names for oc4j server and can not be used for user applications.\n");
    }

    // Holding this shared mutex for the whole undeploy keeps it from interleaving with other code
    // that locks the same object.
    synchronized (DefaultApplicationServerAdministrator.iASDeploymentTransactionMutex_)
    {
      // check whether the application is allowed to be undeployed
      if (!ApplicationServer.getInstance().isOperationAllowed(_deploymentName)) {
        throw
          new DeployerException("Application with name: " + _deploymentName +
                                " cannot be undeployed.");
      }

      Application application;

      try {
        application = ApplicationServer.getInstance().getApplication(_deploymentName);
        // A missing application is not an error: a warning notification is sent and nothing else
        // runs, including the hooks and file removal.
        if (application == null) {
          String[] fillInStrings = new String[1];
          fillInStrings[0] = _deploymentName;
          sendNotification("WARNING_APPLICATION_DOESNOT_EXIT_FOR_UNDEPLOY", fillInStrings);
          return false;
        }
      } catch (Exception e){
        throw new DeployerException("unable to get application " + _deploymentName, e);
      }

      ApplicationConfig config_ = application.getConfig();

      try {
        if (fireUndeployApplicationHooks)
          ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.fire(application);

        if (!isFromDeployRedeploy) {
          // undeploy child applications
          List children = application.getChildren();
          if (children != null) {
            // Iterating over an array copy means changes made to the children list while each
            // child is undeployed do not disturb this loop.
            Object[] childrenArray = children.toArray();
            for (int i=0; i<childrenArray.length; i++){
              Application child = (Application) childrenArray[i];

              try{
                ApplicationUnDeployer ad = new ApplicationUnDeployer(child.getName());
                ad.fireUndeployApplicationHooks = false;
                ad.execute();
              } catch(DeployerException de){
                if (logger_.isLoggable(Level.WARNING))
                  logger_.log(Level.WARNING, "WARNING: unable to undeploy the child application " +
                                    child.getName() + " : " +de.getMessage(), de);
              }
            }
          }
        }

        ApplicationServer.getInstance().uninstall(application, _keepWebBindings);

      }
      catch (DeployerException de) {
        // fillInStackTrace resets the trace to this point before rethrowing; any other exception
        // is wrapped below.
        throw (DeployerException)de.fillInStackTrace();
      }
      catch (Exception e) {
        throw new DeployerException(e);
      }
      finally {
        // close the logger of the parent application unless it is
        // one of the reserved server applications
        if (config_ != null) {
          // These finally steps run whether uninstall succeeded or threw, so files are removed and
          // the post hook fires even after a failure; the cast requires the config to be an
          // EnterpriseArchive.
          ApplicationConfig parent =
            ((EnterpriseArchive)config_).getParent();

          if (!parent.getName().equals("default") && !parent.getName().equals("system"))
             parent.getLogger().close();
        }
        // Removes all the files from the previous deployment
        removeFiles(application);
        if (fireUndeployApplicationHooks)
          ApplicationProtocol.POST_UNDEPLOY_APPLICATION.fire(application);
      }
    }
    // Both the normal path and the missing-application path return false.
    return false;
  }

  protected Object getNotificationSource()
  {
    return "Application UnDeployer";
  }

  protected ObjectName getTargetObjectName()
  {
    // For deployment name myapp this gives
    // oc4j:j2eeType=J2EEApplication,name=myapp,J2EEServer=standalone.
    return ObjectNameFactory.create("oc4j:j2eeType=J2EEApplication,name=" +
                                    _deploymentName + ",J2EEServer=" +
                                    "standalone");
  }

  private void removeFiles(Application application)
  {
    // When the keep-deployed-files runtime property is set, nothing on disk is touched.
    if (OC4JRuntimeProperties.getKeepDeployedFiles())
    {
      return;
    }

    File appDir = null;
    File deploymentDir = null;
    File appFile = null;

    // Each of the three deletions has its own try block, so a failure is logged and the remaining
    // deletions are still attempted.
    try {
      // delete the application directory
      appDir = new File(application.getConfig().getURL().getFile());
      FileUtils.recursiveRemove(appDir);
    } catch (Exception e) {
      if (logger_.isLoggable(Level.WARNING))
          logger_.log(Level.WARNING, 
                      "WARNING: Unable to remove appDir " +
                      (appDir == null ? null : appDir.getAbsolutePath()) + " : " +e.getMessage(), e);
    }

    try {
      // delete the .ear file next to the application directory
      appFile = new File(appDir.getParent(), appDir.getName() + ".ear");

      // That file might not exist
      if (appFile.exists()) {
          boolean deleted = appFile.delete();
          if((!deleted)&&(logger_.isLoggable(Level.WARNING))){
              logger_.log(Level.WARNING,
                    "WARNING: Unable to remove " + appFile.getAbsolutePath() + "!");
          }
      }
    } catch (Exception e) {
      if (logger_.isLoggable(Level.WARNING))
          logger_.log(Level.WARNING, 
                      "WARNING: Unable to remove " + 
                      (appFile == null ? null : appFile.getAbsolutePath()) + " : " + e.getMessage(), e);
    }

    try {
      // delete the deployment directory
      deploymentDir = new File(((EnterpriseArchive)application.getConfig()).
                               getDeploymentURL().getFile());
      FileUtils.recursiveRemove(deploymentDir);
    } catch (Exception e) {
      if (logger_.isLoggable(Level.WARNING))
          logger_.log(Level.WARNING, 
                      "WARNING: Unable to remove " + 
                      (deploymentDir == null ? null : deploymentDir.getAbsolutePath()) + " : " + e.getMessage(), e);
    }
  }

  protected boolean isRar()
  {
    return false;
  }

}

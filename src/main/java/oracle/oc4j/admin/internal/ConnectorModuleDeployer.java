/*
 * Deploys a connector archive as a module of the server's default application. doDeploy calls
 * initVars first to resolve the default application, its EnterpriseArchive and a new
 * ConnectorModule, which every later step reads. It then either undeploys a previous connector of
 * the same name or rejects a duplicate, copies the uploaded archive into the connector directory,
 * and registers, saves and activates the module. undo removes the connector only when the
 * registered module is this deployment's instance, and clean drops the references.
 */
package oracle.oc4j.admin.internal;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;
import com.evermind.server.deployment.ConnectorModule;
import com.evermind.server.deployment.EnterpriseArchive;

import java.io.File;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.ObjectName;

import oracle.j2ee.deployment.DeploymentMessages;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.util.DataSink;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class ConnectorModuleDeployer extends DeployerBase
{
  private static Logger logger_ = TraceLogger.getLogger(ConnectorModuleDeployer.class);


    private Application _application;
    private EnterpriseArchive _archive;
    /**
     * Deployment name plus the RAR module extension; used as the copied file's name, the module's
     * file name and the key of the parameter passed on activation.
     */
    private String _rarFileName;
    private ConnectorModule _module;

    public ConnectorModuleDeployer(DataSink sink, String deploymentName, Map extraParams)
    {
      super(sink, deploymentName, extraParams);
    }

    protected boolean doDeploy(boolean isReDeploy)
      throws DeployerException
    {
        // Only a redeploy that removes a previous connector not deployed as a shared library makes
        // this true.
        boolean needsRestart = false;
        // Must run first, because every later step reads the fields it sets.
        initVars();

        if (isReDeploy) {
            // undeploy previous deployment
            needsRestart = undeployPrevious();
        } else {
            // fail deployment if a connector with this name already exists
            if (_archive.getConnectorModuleByName(_deploymentName) != null)
                throw new DeployerException(
                  DeploymentMessages.warningDuplicateConnectorName(_deploymentName,
                                                                   _application.getName()));
        }

        // copy files and update config
        initFiles();
        updateConfig(true);
        return needsRestart;
    }

    protected void clean()
    {
        _application = null;
        _archive = null;
        _module = null;
        super.clean();
    }

    protected void undo()
    {
        // if this deployment's connector was not registered, nothing to undo
        if (_archive.getConnectorModuleByName(_deploymentName) != _module) return;

        try {
            ConnectorModuleUnDeployer undeployer =
              new ConnectorModuleUnDeployer(_deploymentName);
            undeployer.execute(true);
        } catch (Exception e) {
            if (logger_.isLoggable(Level.WARNING))
                logger_.log(Level.WARNING,
                            "WARNING: unable to undo the deployment for connector " +
                            _deploymentName + " : " + e.getMessage(), e);
        }
    }

    protected Object getNotificationSource()
    {
        return "Connector Module Deployer";
    }

    protected ObjectName getTargetObjectName()
    {
        // For deployment name myra this gives
        // oc4j:j2eeType=ResourceAdapterModule,name=myra,J2EEApplication=default,J2EEServer=standalone.
        return ObjectNameFactory.create("oc4j:j2eeType=ResourceAdapterModule,name=" +
                                        _deploymentName +
                                        ",J2EEApplication=default,J2EEServer=" +
                                        "standalone");
    }

    protected boolean isRar()
    {
        return true;
    }

    private void initVars() throws DeployerException
    {
        try {
            _application = ApplicationServer.getInstance().getDefaultApplication();
            if (_application == null) {
                throw new DeployerException("Default application is not found!");
            }

            _archive = (EnterpriseArchive)_application.getConfig();
            if (_archive == null) {
                throw new DeployerException("EnterpriseArchive for default application " +
                                           "is not found!");
            }

            _rarFileName = _deploymentName + SharedModuleType.RAR.getModuleExtention();

            // Only the exact string "true" grants all permissions; a missing parameter, "TRUE" or
            // any other value gives false.
            boolean grantAllPermissions =
                "true".equals(getParam("grantAllPermissions"));
            _module = new ConnectorModule(_rarFileName, _deploymentName, grantAllPermissions);
            // The oc4j-connectors parameter is optional; when it is absent no descriptor is set
            // here.
            String connectorConfiguration = getParam("oc4j-connectors");
            if (connectorConfiguration != null) {
                _module.setDeploymentDescriptor(connectorConfiguration);
            }
        } catch (DeployerException de){
            // DeployerExceptions keep their type with a refreshed stack trace; any other exception
            // is wrapped.
            throw (DeployerException) de.fillInStackTrace();
        } catch (Exception e) {
            throw new DeployerException(e);
        }
    }

    private boolean undeployPrevious() throws DeployerException
    {
        String[] fillInStrings = new String[1];
        fillInStrings[0] = _deploymentName;

        ConnectorModule connectorModule = _archive.getConnectorModuleByName(_deploymentName);
        // With nothing to remove, a notification is sent and no restart is requested.
        if (connectorModule == null) {
            // no previous deployment
            sendNotification("NO_PREVIOUS_DEPLOYMENT_FOR_CONNECTOR", fillInStrings);
            return false;
        }

        try {
            sendNotification("UNDEPLOY_PREVIOUS_DEPLOYMENT");
            ConnectorModuleUnDeployer undeployer =
              new ConnectorModuleUnDeployer(_deploymentName);
            undeployer.execute();
        } catch (DeployerException e) {
            if (logger_.isLoggable(Level.WARNING))
                logger_.log(Level.WARNING,
                            "WARNING: unable to undeploy the previous deployment for connector " +
                            _deploymentName + " : " + e.getMessage(), e);
            sendNotification("WARNING_UNABLE_TO_UNDEPLOY_PREVIOUS_CONNECTOR_DEPLOYMENT",
                             fillInStrings);
            // Rethrowing aborts the whole deployment, so initFiles and updateConfig never run.
            throw e;
        }

        // a restart is needed unless the connector is deployed as a shared library
        return !connectorModule.getConnectorArchive().shouldDeployAsSharedLib();
    }

    private void initFiles() throws DeployerException
    {
        try {
            String connectorsPath =
                ApplicationServer.getInstance().getConfig().getConnectorDirectory();
            // The target is the connector directory plus the deployment name, for example
            // connectors/myra, and the archive is placed inside it under _rarFileName.
            File dir = new File(connectorsPath + File.separator + _deploymentName);
            // An existing plain file with this name fails the deployment, while an existing
            // directory only triggers a warning and is reused.
            if (dir.exists()){
                if (! dir.isDirectory()) {
                    throw new DeployerException(dir.getName() +
                                       " is not a directory. "+
                                       "Try another -deploymentName value");
                }
                // directory with _deploymentName should not exist
                if (logger_.isLoggable(Level.WARNING))
                    logger_.log(Level.WARNING,
                                "WARNING: directory " + dir.getName() +
                                " should not exist! Previous undeployment maybe unsuccessful!");
            } else if (!dir.mkdir()) {
                // mkdir creates only the last path element, so the connector directory itself must
                // already exist.
                throw new DeployerException("Cannot create directory " +
                                           dir.getName());
            }

            File dest = new File(dir, _rarFileName);
            _sink.copyOrMoveTo(dest);
        } catch (Exception e) {
            // The DeployerExceptions thrown above are caught here too and wrapped in a new
            // DeployerException.
            throw new DeployerException(e);
        }
    }

    private void updateConfig(boolean activate) throws DeployerException {
        try {
            // The module is added and the connector list saved before activation, so a failure
            // while activating still leaves the module registered for undo to find.
            _archive.addModule(_module, true);
            // save _archive
            _archive.storeConnectors();

            if (activate) {
                // Activation passes the extra parameter keyed by the RAR file name along with this
                // deployer.
                _application.addConnector(_module, getParam(_rarFileName), this);
            }
        } catch (Exception e) {
            throw new DeployerException(e);
        }
    }

}

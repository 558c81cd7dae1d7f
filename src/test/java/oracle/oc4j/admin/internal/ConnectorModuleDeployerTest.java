/*
 * Tests ConnectorModuleDeployer and ConnectorModuleUnDeployer on a server started in a temporary
 * folder, deploying a connector named mail whose file content marks its version. The deploy helper
 * writes that content to upload.rar and runs execute with the given redeploy flag and parameters.
 * It collects notification types in notes, which all deploys within one test share. Cases check
 * the archive's module, the default application's active connector, the stored connectors file and
 * connectors/mail/mail.rar.
 */
package oracle.oc4j.admin.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;
import com.evermind.server.deployment.ConnectorModule;
import com.evermind.server.deployment.EnterpriseArchive;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import oracle.oc4j.admin.jmx.shared.util.DataSink;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectorModuleDeployerTest
{
  @TempDir
  File root;

  Application defaultApp;
  EnterpriseArchive archive;
  File connectors;
  File storedConnectors;
  List<String> notes = new ArrayList<>();

  @BeforeEach
  void start() throws Exception
  {
    defaultApp = ApplicationServer.start(root).getDefaultApplication();
    archive = (EnterpriseArchive) defaultApp.getConfig();
    connectors = new File(root, "connectors");
    storedConnectors = new File(root, "application-deployments/default/connectors");
  }

  boolean deploy(String content, boolean isReDeploy, Map params) throws Exception
  {
    // The same upload file is rewritten on each call, so only the latest content can reach the
    // deployed rar.
    File rar = new File(root, "upload.rar");
    Files.writeString(rar.toPath(), content);
    ConnectorModuleDeployer deployer = new ConnectorModuleDeployer(new DataSink(rar), "mail", params);
    deployer.addNotificationListener((n, h) -> notes.add(n.getType()), null, null);
    return deployer.execute(isReDeploy);
  }

  String deployed() throws Exception
  {
    return Files.readString(new File(connectors, "mail/mail.rar").toPath());
  }

  @Test
  void deploysTheConnector() throws Exception
  {
    // A first deploy returns false, meaning no restart, and grantAllPermissions reaches the module
    // through the extra parameters.
    assertFalse(deploy("v1", false, Map.of("grantAllPermissions", "true")));

    assertEquals("v1", deployed());
    ConnectorModule module = archive.getConnectorModuleByName("mail");
    assertTrue(module.isGrantAllPermissions());
    assertSame(module, defaultApp.getConnector("mail"));
    assertEquals(List.of("mail"), Files.readAllLines(storedConnectors.toPath()));
  }

  @Test
  void refusesADuplicateAndKeepsTheFirst() throws Exception
  {
    deploy("v1", false, null);
    ConnectorModule first = archive.getConnectorModuleByName("mail");

    // execute calls undo after this failure, yet the first deployment's module, connector and file
    // must all survive it.
    DeployerException e = assertThrows(DeployerException.class, () -> deploy("v2", false, null));

    assertEquals("A connector named mail is already deployed in application default.", e.getMessage());
    assertSame(first, archive.getConnectorModuleByName("mail"));
    assertSame(first, defaultApp.getConnector("mail"));
    assertEquals("v1", deployed());
  }

  @Test
  void undoesADeployThatFailsAfterRegistering() throws Exception
  {
    // A directory at the path storeConnectors writes to makes that write fail. The module must
    // then be gone from the archive, showing the failure was undone.
    assertTrue(storedConnectors.mkdir());

    assertThrows(DeployerException.class, () -> deploy("v1", false, null));

    assertNull(archive.getConnectorModuleByName("mail"));
  }

  @Test
  void redeploysTheConnector() throws Exception
  {
    deploy("v1", false, null);
    ConnectorModule first = archive.getConnectorModuleByName("mail");

    // Redeploying over an existing connector returns true, meaning a restart is needed. It sends
    // one notification while removing the previous deployment.
    assertTrue(deploy("v2", true, null));

    assertEquals(List.of("UNDEPLOY_PREVIOUS_DEPLOYMENT"), notes);
    assertNotSame(first, archive.getConnectorModuleByName("mail"));
    assertSame(archive.getConnectorModuleByName("mail"), defaultApp.getConnector("mail"));
    assertEquals("v2", deployed());
  }

  @Test
  void redeployOfASharedLibraryNeedsNoRestart() throws Exception
  {
    deploy("v1", false, null);
    // Marking the deployed archive as a shared library makes the same redeploy return false.
    archive.getConnectorModuleByName("mail").getConnectorArchive().setDeployAsSharedLib(true);

    assertFalse(deploy("v2", true, null));
  }

  @Test
  void redeployWithNothingDeployedDeploysAsNew() throws Exception
  {
    // With nothing deployed, redeploy notifies and then deploys as new, returning false as a first
    // deploy does.
    assertFalse(deploy("v1", true, null));

    assertEquals(List.of("NO_PREVIOUS_DEPLOYMENT_FOR_CONNECTOR"), notes);
    assertEquals("v1", deployed());
  }

  @Test
  void redeployAbortsWhenThePreviousCannotBeUndeployed() throws Exception
  {
    deploy("v1", false, null);
    // Swapping the stored connectors file for a directory makes the undeploy of the previous
    // deployment fail at storeConnectors. The redeploy stops after the warning and the v1 file
    // stays.
    assertTrue(storedConnectors.delete() && storedConnectors.mkdir());

    assertThrows(DeployerException.class, () -> deploy("v2", true, null));

    assertEquals(List.of("UNDEPLOY_PREVIOUS_DEPLOYMENT",
                         "WARNING_UNABLE_TO_UNDEPLOY_PREVIOUS_CONNECTOR_DEPLOYMENT"), notes);
    assertEquals("v1", deployed());
  }

  @Test
  void undeploysTheConnector() throws Exception
  {
    deploy("v1", false, null);
    ConnectorModuleUnDeployer undeployer = new ConnectorModuleUnDeployer("mail");

    // Undeploy returns false even when it succeeds.
    assertFalse(undeployer.execute());

    assertNull(archive.getConnectorModuleByName("mail"));
    assertNull(defaultApp.getConnector("mail"));
    assertEquals(List.of(), Files.readAllLines(storedConnectors.toPath()));
    assertFalse(new File(connectors, "mail").exists());

    // Added only now, and the plain deploy sent no notifications, so notes holds just the warning
    // from undeploying a name already removed.
    undeployer.addNotificationListener((n, h) -> notes.add(n.getType()), null, null);
    assertFalse(undeployer.execute());
    assertEquals(List.of("WARNING_CONNECTOR_DOESNOT_EXIST_FOR_UNDEPLOY"), notes);
  }
}

/*
 * Tests ApplicationUnDeployer on a server started fresh in a temporary folder before each test,
 * with shop installed under default and cart as shop's child. Setup also creates shop.ear beside
 * shop's application directory and records shop's deployment directory. The tests then check which
 * of these an undeploy removes, or leaves when oc4j.keepDeployedFiles is set.
 */
package oracle.oc4j.admin.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.evermind.server.Application;
import com.evermind.server.ApplicationServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.management.Notification;

import oracle.oc4j.hooks.ApplicationProtocol;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ApplicationUnDeployerTest
{
  @TempDir
  File root;

  ApplicationServer server;
  File shopDir;
  File shopEar;
  File shopDeploymentDir;

  @BeforeEach
  void install() throws Exception
  {
    server = ApplicationServer.start(root);
    Application shop = server.install("shop", null);
    // cart gives the undeploy a child to remove along with shop, or, in the form with true, to
    // leave.
    server.install("cart", "shop");
    shopDir = new File(shop.getConfig().getURL().getFile());
    shopEar = new File(shopDir.getParentFile(), "shop.ear");
    // createNewFile returns false if the file already exists, so the later exists checks can only
    // reflect what the undeploy did.
    assertTrue(shopEar.createNewFile());
    shopDeploymentDir = new File(root, "application-deployments/shop");
  }

  @Test
  void undeploysTheApplicationItsChildAndItsFiles() throws Exception
  {
    List<String> fired = new ArrayList<>();
    // The hooks live on enum constants and stay registered for the rest of the JVM. The expected
    // list shows one pre and one post call, both for shop and none for cart.
    ApplicationProtocol.PRE_UNDEPLOY_APPLICATION.register(a -> fired.add("pre " + a.getName()));
    ApplicationProtocol.POST_UNDEPLOY_APPLICATION.register(a -> fired.add("post " + a.getName()));

    assertFalse(new ApplicationUnDeployer("shop").execute());

    assertNull(server.getApplication("shop"));
    assertNull(server.getApplication("cart"));
    assertTrue(server.getDefaultApplication().getChildren().isEmpty());
    assertFalse(shopDir.exists() || shopEar.exists() || shopDeploymentDir.exists());
    assertEquals(List.of("pre shop", "post shop"), fired);
  }

  @Test
  void refusesReservedAndDisallowedNames()
  {
    // default and system are refused by their names alone, and shop only because of
    // disallowOperation. In every case the application must still be installed afterwards.
    server.disallowOperation("shop");
    for (String name : new String[] { "default", "system", "shop" }) {
      assertThrows(DeployerException.class, () -> new ApplicationUnDeployer(name).execute());
      assertNotNull(server.getApplication(name));
    }
  }

  @Test
  void unknownNameSendsWarningAndReturnsFalse() throws Exception
  {
    List<Notification> notes = new ArrayList<>();
    ApplicationUnDeployer undeployer = new ApplicationUnDeployer("nosuch");
    undeployer.addNotificationListener((n, h) -> notes.add(n), null, null);

    assertFalse(undeployer.execute());

    assertEquals(1, notes.size());
    assertEquals("WARNING_APPLICATION_DOESNOT_EXIT_FOR_UNDEPLOY", notes.get(0).getType());
    // The message is the bundle text for the key, with the name filled in by MessageFormat.
    assertEquals("Application nosuch does not exist: there is nothing to undeploy.",
                 notes.get(0).getMessage());
  }

  @Test
  void redeployFormLeavesTheChild() throws Exception
  {
    // With true as the second argument, shop is removed but its child cart stays installed.
    new ApplicationUnDeployer("shop", true).execute();

    assertNull(server.getApplication("shop"));
    assertNotNull(server.getApplication("cart"));
  }

  @Test
  void keepDeployedFilesLeavesTheFiles() throws Exception
  {
    // Cleared in finally so the property does not carry over into later tests that expect files to
    // be deleted.
    System.setProperty("oc4j.keepDeployedFiles", "true");
    try {
      new ApplicationUnDeployer("shop").execute();
    } finally {
      System.clearProperty("oc4j.keepDeployedFiles");
    }

    assertNull(server.getApplication("shop"));
    assertTrue(shopDir.exists() && shopEar.exists() && shopDeploymentDir.exists());
  }
}

/*
 * Drives the deployers from the command line: it starts an ApplicationServer on the folder in
 * args[0], then reads the remaining arguments as a sequence of commands. Each command takes its
 * name, plus any parent or rar file, by moving the loop index forward. install calls the server
 * directly. The other commands build a deployer or undeployer whose notifications the shared
 * listener prints before it runs. A DeployerException is printed and the loop moves on to the next
 * command, while any other exception ends the run.
 */
import com.evermind.server.ApplicationServer;

import java.io.File;
import java.util.List;

import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;

import oracle.oc4j.admin.internal.ApplicationUnDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleDeployer;
import oracle.oc4j.admin.internal.ConnectorModuleUnDeployer;
import oracle.oc4j.admin.internal.DeployerException;
import oracle.oc4j.admin.jmx.shared.util.DataSink;

/**
 * Does the host's part for the deployers: starts the server stand-in on the folder given first,
 * then runs the commands that follow, in order:
 *   install NAME [PARENT] | deploy NAME RARFILE | redeploy NAME RARFILE |
 *   undeploy-connector NAME | undeploy NAME
 */
public class DeployerExample
{
  /**
   * Lets install tell an optional PARENT from the next command: an argument equal to one of these
   * words is never taken as a parent.
   */
  private static final List<String> COMMANDS =
    List.of("install", "deploy", "redeploy", "undeploy-connector", "undeploy");

  private static final NotificationListener printer_ = (notification, handback) ->
    System.out.println("  notification " + notification.getType() + ": " + notification.getMessage());

  public static void main(String[] args)
    throws Exception
  {
    ApplicationServer server = ApplicationServer.start(new File(args[0]));
    for (int i = 1; i < args.length; i++) {
      String command = args[i];
      // Each command takes its name from the next argument, so a command given as the last
      // argument indexes past the array and throws ArrayIndexOutOfBoundsException.
      String name = args[++i];
      System.out.println(command + " " + name);
      try {
        Object result;
        if (command.equals("install")) {
          // Example: with args "install cart shop deploy mail x.rar", args[i + 1] is shop, which
          // is not a command, so it becomes the parent and i moves past it. With "install cart
          // deploy ...", parent is null and install puts cart under default.
          String parent = i + 1 < args.length && !COMMANDS.contains(args[i + 1]) ? args[++i] : null;
          result = server.install(name, parent).getConfig().getURL().getFile();
        } else if (command.equals("deploy") || command.equals("redeploy")) {
          ConnectorModuleDeployer deployer =
            new ConnectorModuleDeployer(new DataSink(new File(args[++i])), name, null);
          // Only redeploy passes true, and the printed result is the boolean that execute returns.
          result = listen(deployer).execute(command.equals("redeploy"));
        } else if (command.equals("undeploy-connector")) {
          result = listen(new ConnectorModuleUnDeployer(name)).execute();
        } else if (command.equals("undeploy")) {
          result = listen(new ApplicationUnDeployer(name)).execute();
        } else {
          throw new IllegalArgumentException("unknown command " + command);
        }
        System.out.println("  returned " + result);
      } catch (DeployerException e) {
        System.out.println("  DeployerException: " + e.getMessage());
      }
    }
  }

  /**
   * Returns the same broadcaster, so the listener can be added inside the expression that calls
   * execute.
   */
  private static <T extends NotificationBroadcasterSupport> T listen(T broadcaster)
  {
    // No filter and no handback, so every notification sent during execute is printed.
    broadcaster.addNotificationListener(printer_, null, null);
    return broadcaster;
  }
}

/*
 * Builds the texts of deployment errors, such as the refusal of a connector name that an
 * application already holds.
 */
package oracle.j2ee.deployment;

/**
 * The texts of deployment errors.
 */
public class DeploymentMessages
{
  public static String warningDuplicateConnectorName(String connectorName, String applicationName)
  {
    return "A connector named " + connectorName + " is already deployed in application " +
      applicationName + ".";
  }
}

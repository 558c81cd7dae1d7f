// STAND-IN for the server runtime, not rebuilt: the lock of deploys and undeploys.
package com.evermind.server.administration;

public class DefaultApplicationServerAdministrator
{
  public static final Object iASDeploymentTransactionMutex_ = new Object();
}

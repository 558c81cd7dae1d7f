package oracle.oc4j.admin.internal;

/**
 * Reports a deploy or undeploy that could not be carried out.
 */
public class DeployerException extends Exception
{
  public DeployerException(String message)
  {
    super(message);
  }

  public DeployerException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public DeployerException(Throwable cause)
  {
    super(cause);
  }
}

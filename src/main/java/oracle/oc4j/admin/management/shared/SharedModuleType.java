package oracle.oc4j.admin.management.shared;

/**
 * The kinds of module that are deployed on their own, with their archive's file extension.
 */
public enum SharedModuleType
{
  RAR(".rar");

  private final String _extension;

  SharedModuleType(String extension)
  {
    _extension = extension;
  }

  public String getModuleExtention()
  {
    return _extension;
  }
}

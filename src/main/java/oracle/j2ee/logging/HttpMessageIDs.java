/*
 * Declares string constants used as message identifiers for HTTP log messages, each a fixed "J2EE
 * HTTP-" code, with no behavior of its own. Codes run from 00001 to 00015, then 00021 and 00022,
 * then 10001, so a new key needs a code not already taken here.
 */
package oracle.j2ee.logging;

//-----------------------------------------------------------------------------
public interface HttpMessageIDs
{

  /**
  * IDs for HTTP log messages
  **/                      

  public static final String KEY_HTTP_EXCEPTION = "J2EE HTTP-00001";

  public static final String KEY_INTERNAL_ERROR_WHILE_COMMITTING = "J2EE HTTP-00002";

  public static final String KEY_INTERNAL_ERROR_WHILE_INSTANTIATING_1 = "J2EE HTTP-00003";

  public static final String KEY_INTERNAL_ERROR_WHILE_INSTANTIATING_2 = "J2EE HTTP-00004";

  public static final String KEY_INTERNAL_ERROR_WITH_HEADER = "J2EE HTTP-00005";

  public static final String KEY_INTERNAL_ERROR = "J2EE HTTP-00006";

  public static final String KEY_INTERNAL_ERROR_WHILE_INSTANTIATING_DEFAULT = "J2EE HTTP-00007";

  public static final String KEY_ERROR_UPDATING_SITE_CONFIG = "J2EE HTTP-00008";

  public static final String KEY_APPLICATION_TLDCACHE_FAILURE = "J2EE HTTP-00009";

  public static final String KEY_INTERNAL_ERROR_WHILE_INSTANTIATING_SITE = "J2EE HTTP-00010";

  public static final String KEY_INFO_LISTENER_INITIALIZED = "J2EE HTTP-00011";

  public static final String KEY_INFO_SITE_STARTING = "J2EE HTTP-00012";

  public static final String KEY_INFO_SITE_STARTED = "J2EE HTTP-00013";

  public static final String KEY_INFO_HTTP_APP_STARTING = "J2EE HTTP-00014";

  public static final String KEY_INFO_HTTP_APP_STARTED = "J2EE HTTP-00015";

  /**
   * Numbering skips from 00015 to 00021 here; codes 00016 to 00020 are not used in this interface.
   */
  public static final String KEY_NO_CONTENTTYPE_HEADER = "J2EE HTTP-00021";

  public static final String KEY_INCOMPLETE_CONTENTTYPE_HEADER = "J2EE HTTP-00022 ";

  public static final String KEY_ERROR_CREATING_SECURE_HTTP_LISTENER = "J2EE HTTP-10001";


}

package veldatia.sal.tv;

/**
 * CA card information from ITv.getCaCardInfo.
 */
public class CCCaCardInfo {
}

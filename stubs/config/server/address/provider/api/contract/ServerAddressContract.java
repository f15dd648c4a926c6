// Replaces the contract of the system's server address provider (an outside content provider).
package config.server.address.provider.api.contract;

import android.net.Uri;

/**
 * The provider's address table: one row whose "address" column holds a JSON map of host name
 * to its list of addresses.
 */
public class ServerAddressContract {
    public static final Uri ADDRESS_URI = Uri.parse("content://config.server.address.provider/address");
}

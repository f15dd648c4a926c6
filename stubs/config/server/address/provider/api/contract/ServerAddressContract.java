// Stand-in for the server-address provider contract of the TV system (config.server.address.provider.api.contract.ServerAddressContract).
package config.server.address.provider.api.contract;

import android.net.Uri;

public class ServerAddressContract {
    public static final String AUTHORITY = "config.server.address.provider";
    /** Rows with an "address" column: JSON map of host to mirror list. */
    public static final Uri ADDRESS_URI = Uri.parse("content://" + AUTHORITY + "/address");
}

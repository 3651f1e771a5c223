// Stand-in for the heytap push SDK's com.heytap.mcssdk.mode.CommandMessage (not served by any registry).
package com.heytap.mcssdk.mode;

public class CommandMessage {
}

/*
 * Brings a named WireGuard tunnel up or down by sending an explicit broadcast to the WireGuard
 * app's tunnel receiver. It declares that app's tunnel-control permission and returns an empty
 * output without waiting for any reply.
 */
package com.fenvolia.taskerm.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.ixletro.android.taskerm.R;

public final class WireGuardSetTunnel extends FunctionBase<InputWireGuardSetTunnel, OutputWireGuardSetTunnel> {
    @Override
    protected Class<InputWireGuardSetTunnel> getInputClass() {
        return InputWireGuardSetTunnel.class;
    }

    @Override
    public Class<OutputWireGuardSetTunnel> getOutputClass() {
        return OutputWireGuardSetTunnel.class;
    }

    @Override
    protected String[] getPermissions(Context context, InputWireGuardSetTunnel input) {
        return new String[]{"com.wireguard.android.permission.CONTROL_TUNNELS"};
    }

    @Override
    public OutputWireGuardSetTunnel doIt(Context context, InputWireGuardSetTunnel input) {
        Intent intent = new Intent();
        // Setting the component makes the broadcast explicit, so only that receiver class gets it.
        // getSetTunnelUp selects the up or down action, and the "tunnel" extra names the tunnel.
        intent.setComponent(new ComponentName("com.wireguard.android", "com.wireguard.android.model.TunnelManager$IntentReceiver"));
        intent.setAction(input.getSetTunnelUp() ? "com.wireguard.android.action.SET_TUNNEL_UP" : "com.wireguard.android.action.SET_TUNNEL_DOWN");
        intent.putExtra("tunnel", input.getTunnelName());
        context.sendBroadcast(intent);
        return new OutputWireGuardSetTunnel();
    }

    @Override
    protected int getNameResId() {
        return R.string.wireguard_set_tunnel;
    }
}

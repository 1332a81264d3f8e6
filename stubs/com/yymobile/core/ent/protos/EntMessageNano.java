// Stand-in for the host app's base of protocol messages, com.yymobile.core.ent.protos.EntMessageNano.
package com.yymobile.core.ent.protos;

import com.google.protobuf.nano.MessageNano;
import com.yy.base.yyprotocol.Uint32;
import com.yy.yyprotocol.base.protos.IEntProtocol;

/** A nano message that is also a protocol message; nested messages keep the type pair (0, 0). */
public abstract class EntMessageNano extends MessageNano implements IEntProtocol {
    @Override
    public Uint32 getMaxType() {
        return Uint32.toUInt(0);
    }

    @Override
    public Uint32 getMinType() {
        return Uint32.toUInt(0);
    }
}

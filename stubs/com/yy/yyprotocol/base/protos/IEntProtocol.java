// Stand-in for the host app's protocol message interface com.yy.yyprotocol.base.protos.IEntProtocol.
package com.yy.yyprotocol.base.protos;

import com.yy.base.yyprotocol.Uint32;

/** A protocol message, routed by its (max type, min type) pair. */
public interface IEntProtocol {
    Uint32 getMaxType();

    Uint32 getMinType();
}

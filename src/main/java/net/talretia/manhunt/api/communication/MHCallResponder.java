/*
 * An empty interface: it declares no methods, so implementing it adds no behavior.
 */
package net.talretia.manhunt.api.communication;

public interface MHCallResponder {

}

// Stand-in for the host program's BridgeSpecification.
package MITI.bridges.javabridgeinterface;

public record BridgeSpecification(String name) {
}

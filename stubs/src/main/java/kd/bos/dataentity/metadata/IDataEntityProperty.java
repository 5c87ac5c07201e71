/*
 * Stand-in for the host platform's IDataEntityProperty: a property of a record type, by name.
 */
package kd.bos.dataentity.metadata;

public interface IDataEntityProperty {

    String getName();
}

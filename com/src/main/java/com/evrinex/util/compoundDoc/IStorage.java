package com.evrinex.util.compoundDoc;

/**
 * A storage element of a compound document: holds streams and other storages,
 * found by name. Open modes are those of OpenMode.
 */
public interface IStorage {

    /**
     * openMode is one of the OpenMode values, as for the other create and open methods.
     */
    public IStream createStream( String streamName, int openMode ) throws CompoundDocumentException;

    // Returns null if there is no stream of that name.
    public IStream openStream( String streamName, int openMode ) throws CompoundDocumentException;

    public IStorage createStorage( String storageName, int openMode ) throws CompoundDocumentException;

    // Returns null if there is no storage of that name.
    public IStorage openStorage( String storageName, int openMode ) throws CompoundDocumentException;

    // Enumerates the streams and storages held here, as IStream and IStorage objects.
    public StorageEnumeration elements() throws CompoundDocumentException;

    public String getName();
}

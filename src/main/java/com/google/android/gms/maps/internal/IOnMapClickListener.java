/*
 * Carries a map click, with a LatLng that may be null, between a caller and a listener, whether or
 * not they share a process. Stub is the listener side: a subclass implements onMapClick, and
 * onTransact unpacks each incoming call and hands it on. asInterface gives callers a view of any
 * binder: the Stub itself when it is local, otherwise a Proxy that parcels the point and blocks on
 * transact. Proxy.onMapClick and Stub.onTransact must agree on the layout of the parcel: the
 * interface token first, then a presence int, then the LatLng.
 */
package com.google.android.gms.maps.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Binder callback for map clicks. Both sides must use the same descriptor string and transaction
 * code FIRST_CALL_TRANSACTION, or calls are rejected.
 */
public interface IOnMapClickListener
  extends IInterface
{
  /**
   * The only call in this interface; it receives null when the caller passed null.
   */
  public abstract void onMapClick(LatLng latLng)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IOnMapClickListener
  {
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on this binder returns
      // it and asInterface can skip the proxy.
      attachInterface(this, "com.google.android.gms.maps.internal.IOnMapClickListener");
    }
    
    /**
     * Returns null for a null binder. A binder from the same process is returned as is, so calls
     * skip parceling; anything else gets the proxy.
     */
    public static IOnMapClickListener asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
      if ((localInterface != null) && ((localInterface instanceof IOnMapClickListener))) {
        return (IOnMapClickListener)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Handles only the descriptor query and FIRST_CALL_TRANSACTION; any other code goes to
     * Binder's own handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Stays null when the presence int is zero, so a null sent by the proxy reaches onMapClick
      // as null.
      LatLng latLng = null;
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      // Answers a peer that asks which interface this binder implements.
      case IBinder.INTERFACE_TRANSACTION: 
        reply.writeString("com.google.android.gms.maps.internal.IOnMapClickListener");
        return true;
      case IBinder.FIRST_CALL_TRANSACTION: 
        // Throws SecurityException unless the token written by the proxy's writeInterfaceToken
        // matches, and then onMapClick is never reached.
        data.enforceInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
        // A leading nonzero int means a LatLng follows. Zero means null, matching the proxy's
        // writeInt(1)/writeInt(0).
        if (data.readInt() != 0) {
          latLng = LatLng.CREATOR.createFromParcel(data);
        }
        onMapClick(latLng);
        // Marks success in the reply, so the proxy's readException returns without throwing.
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements IOnMapClickListener
    {
      /**
       * The binder every call is sent through; asBinder hands back this same object.
       */
      private IBinder remote;
      
      Proxy(IBinder binder)
      {
        this.remote = binder;
      }
      
      public IBinder asBinder()
      {
        return this.remote;
      }
      
      public void onMapClick(LatLng latLng)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // Must be written first, because onTransact checks it with enforceInterface before it
          // reads anything else.
          data.writeInterfaceToken("com.google.android.gms.maps.internal.IOnMapClickListener");
          if (latLng != null)
          {
            data.writeInt(1);
            latLng.writeToParcel(data, 0);
          }
          else
          {
            data.writeInt(0);
          }
          // The code must match the case in onTransact. Flags 0 makes this a blocking call that
          // waits for the reply.
          this.remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
          // Rethrows here any exception the remote side wrote into the reply.
          reply.readException();
        }
        finally
        {
          // Recycled in finally so both parcels go back to the pool even when transact throws.
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

package com.google.android.gms.maps.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Binder callback for map clicks. Both sides must use the same descriptor string and transaction
 * code 1, or calls are rejected.
 */
public interface al
  extends IInterface
{
  public abstract void a(LatLng latLng)
    throws RemoteException;
  
  public static abstract class a
    extends Binder
    implements al
  {
    public a()
    {
      attachInterface(this, "com.google.android.gms.maps.internal.IOnMapClickListener");
    }
    
    /**
     * Returns null for a null binder. A binder from the same process is returned as is, so calls
     * skip parceling; anything else gets the proxy.
     */
    public static al a(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
      if ((localInterface != null) && ((localInterface instanceof al))) {
        return (al)localInterface;
      }
      return new a_2(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      LatLng latLng = null;
      boolean handled = true;
      switch (code)
      {
      default: 
        handled = super.onTransact(code, data, reply, flags);
        return handled;
      // interface descriptor query
      case 1598968902: 
        reply.writeString("com.google.android.gms.maps.internal.IOnMapClickListener");
        return handled;
      case 1: 
        data.enforceInterface("com.google.android.gms.maps.internal.IOnMapClickListener");
        // A leading nonzero int means a LatLng follows. Zero means null, matching the proxy's
        // writeInt(1)/writeInt(0).
        if (data.readInt() != 0) {
          latLng = (LatLng)LatLng.CREATOR.createFromParcel(data);
        }
        a(latLng);
        reply.writeNoException();
        return handled;
      }
    }
    
    private static class a_2
      implements al
    {
      private IBinder a;
      
      a_2(IBinder binder)
      {
        this.a = binder;
      }
      
      public IBinder asBinder()
      {
        return this.a;
      }
      
      public void a(LatLng latLng)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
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
          // Code 1 must match the case in onTransact. Flags 0 makes this a blocking call that
          // waits for the reply.
          this.a.transact(1, data, reply, 0);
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

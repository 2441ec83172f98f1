/*
 * Turns the three tile-list callbacks into messages: each builds a message from an operation code
 * and its arguments, sends it to the queue object, then posts the callback object to the target
 * handler. The four public fields are untyped and each method casts them as it needs, so which
 * constructor ran decides what they hold. permute reads target as a block of 128 longs instead of
 * as a handler. The constructor taking headers fills the fields from an HttpHeaders object and a
 * StringBuilder, and the int constructor leaves them null.
 */
package app.background;

import android.os.Handler;

import androidx.recyclerview.widget.S_2;
import androidx.recyclerview.widget.ThreadUtil;
import androidx.recyclerview.widget.TileList;

import argon.Block;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.util.ArrayValueMap;
import com.google.api.client.util.ClassInfo;

import dispatch.TileRefresh;

import java.lang.reflect.Type;
import java.util.Arrays;

import argon.Argon2BytesGenerator;
import org.bouncycastle.math.ec.rfc7748.X25519Field;

import tiles.MessageQueue;

public final class MainThreadTileCallback implements ThreadUtil.MainThreadCallback
{
	@Override
	public void addTile( int position,
	                     TileList.Tile tile )
	{
		// Code 2 marks an add, removeTile uses 3 and updateItemCount uses 1, so the receiver can
		// tell the three apart by the first argument. Sending before posting means the message is
		// already queued when the handler runs the callback.
		S_2 msg = S_2.a( 2, position, 0, 0, 0, 0, tile );
		( (MessageQueue) queue ).sendMessage( msg );
		( (Handler) target ).post( (TileRefresh)callback );
	}

	@Override
	public void removeTile( int position,
	                        int scrollHint )
	{
		S_2 msg = S_2.a( 3, position, scrollHint, 0, 0, 0, null );
		( (MessageQueue) queue ).sendMessage( msg );
		( (Handler) target ).post( (TileRefresh)callback );
	}

	@Override
	public void updateItemCount( int generation,
	                             int itemCount )
	{
		S_2 msg = S_2.a( 1, generation, itemCount, 0, 0, 0, null );
		( (MessageQueue) queue ).sendMessage( msg );
		( (Handler) target ).post( (TileRefresh)callback );
	}

	/**
	 * Cast to MessageQueue by every tile method.
	 */
	public Object queue;

	/**
	 * Cast to Handler by the tile methods and to Block by permute, so one instance can serve only
	 * one of the two roles.
	 */
	public Object target;

	/**
	 * Cast to TileRefresh and posted after each message.
	 */
	public Object callback;

	public Object context;

	public MainThreadTileCallback()
	{
		queue = X25519Field.create();
		target = X25519Field.create();
		callback = X25519Field.create();
		context = X25519Field.create();
	}

	// Applies the Argon2 round function to each row of the block, then to each column.
	public void permute()
	{
		// Each pass covers one row of 16 consecutive longs: i = 2 works on indices 32 through 47,
		// mixing the four columns of the row first and then its four diagonals.
		for ( int i = 0; i < 8; i++ )
		{
			int v0 = i * 16;
			int v1 = v0 + 1;
			int v2 = v0 + 2;
			int v3 = v0 + 3;
			int v4 = v0 + 4;
			int v5 = v0 + 5;
			int v6 = v0 + 6;
			int v7 = v0 + 7;
			int v8 = v0 + 8;
			int v9 = v0 + 9;
			int v10 = v0 + 10;
			int v11 = v0 + 11;
			int v12 = v0 + 12;
			int v13 = v0 + 13;
			int v14 = v0 + 14;
			long[] block = (long[]) ( (Block) this.target ).values;
			Argon2BytesGenerator.a( block, v0, v4, v8, v12 );
			Argon2BytesGenerator.a( block, v1, v5, v9, v13 );
			Argon2BytesGenerator.a( block, v2, v6, v10, v14 );
			int v15 = v0 + 15;
			Argon2BytesGenerator.a( block, v3, v7, v11, v15 );
			Argon2BytesGenerator.a( block, v0, v5, v10, v15 );
			Argon2BytesGenerator.a( block, v1, v6, v11, v12 );
			Argon2BytesGenerator.a( block, v2, v7, v8, v13 );
			Argon2BytesGenerator.a( block, v3, v4, v9, v14 );
		}

		// Each pass covers one column made of 2-long pairs spaced 16 apart: i = 1 touches 2, 3,
		// 18, 19 and so on up to 114, 115. i = 7 reaches index 127, so values must hold at least
		// 128 longs.
		for ( int i = 0; i < 8; i++ )
		{
			int v0 = i * 2;
			int v1 = v0 + 1;
			int v2 = v0 + 16;
			int v3 = v0 + 17;
			int v4 = v0 + 32;
			int v5 = v0 + 33;
			int v6 = v0 + 48;
			int v7 = v0 + 49;
			int v8 = v0 + 64;
			int v9 = v0 + 65;
			int v10 = v0 + 80;
			int v11 = v0 + 81;
			int v12 = v0 + 96;
			int v13 = v0 + 97;
			int v14 = v0 + 112;
			long[] block = (long[]) ( (Block) this.target ).values;
			Argon2BytesGenerator.a( block, v0, v4, v8, v12 );
			Argon2BytesGenerator.a( block, v1, v5, v9, v13 );
			Argon2BytesGenerator.a( block, v2, v6, v10, v14 );
			int v15 = v0 + 113;
			Argon2BytesGenerator.a( block, v3, v7, v11, v15 );
			Argon2BytesGenerator.a( block, v0, v5, v10, v15 );
			Argon2BytesGenerator.a( block, v1, v6, v11, v12 );
			Argon2BytesGenerator.a( block, v2, v7, v8, v13 );
			Argon2BytesGenerator.a( block, v3, v4, v9, v14 );
		}
	}

	public MainThreadTileCallback( HttpHeaders headers,
	                               StringBuilder builder )
	{
		Class type = headers.getClass();
		context = Arrays.asList( new Type[]{ type } );
		// The true argument asks ClassInfo for case-insensitive field-name lookup on the headers'
		// runtime class.
		this.callback = ClassInfo.of( type, true );
		this.target = builder;
		queue = new ArrayValueMap( headers );
	}

	/**
	 * Ignores variant and leaves all four fields null, so they must be assigned before any method
	 * runs.
	 */
	public MainThreadTileCallback( int variant )
	{
	}
}
